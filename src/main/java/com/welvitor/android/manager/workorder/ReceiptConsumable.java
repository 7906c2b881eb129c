/*
 * Extends Consumable with material and reuse IDs and names, and copies the base attributes from a
 * plain Consumable through init.
 */
package com.welvitor.android.manager.workorder;

import com.welvitor.android.manager.workorder.complete.Consumable;

public class ReceiptConsumable extends Consumable {
    private String materialId;
    private String materialName;
    private String reUseId;
    private String reUseName;
    /**
     * The four extra fields start as "" so ReceiptBill.getConsumable writes empty fields instead
     * of the text "null".
     */
    public ReceiptConsumable(){
        materialId = "";
        materialName = "";
        reUseId = "";
        reUseName = "";
    }
    /**
     * Copies type ID, name, count, favorite flag, specification and unit; the material and reuse
     * fields keep their current values, so callers set them afterwards.
     */
    public void init(Consumable consumable){
        setTypeID(consumable.getTypeID());
        setName(consumable.getName());
        setCount(consumable.getCount());
        setFavorite(consumable.isFavorite());
        setSpecification(consumable.getSpecification());
        setUnit(consumable.getUnit());
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getReUseId() {
        return reUseId;
    }

    public void setReUseId(String reUseId) {
        this.reUseId = reUseId;
    }

    public String getReUseName() {
        return reUseName;
    }

    public void setReUseName(String reUseName) {
        this.reUseName = reUseName;
    }

    
}
