/*
 * Bundles one RepairPointBean, a repairLength, a list of Double lengths and a list of
 * ResPointListBean entries, all behind plain getters and setters. The two nested classes are
 * independent value holders. Nothing here links a resPointList entry to the repairPoint or checks
 * list sizes against each other.
 */
package com.selvizo.common.model.response;

import java.io.Serializable;
import java.util.List;

public class FaultInfoData implements Serializable {

    private RepairPointBean repairPoint;
    /**
     * Primitive double, so it reads 0.0 when never set, whereas the boxed values in the nested
     * classes stay null.
     */
    private double repairLength;
    /**
     * A list of numbers here, whereas RepairPointBean.resLength is a single String; neither is
     * converted into the other.
     */
    private List<Double> resLength;
    private List<ResPointListBean> resPointList;

    public RepairPointBean getRepairPoint() {
        return repairPoint;
    }

    public void setRepairPoint(RepairPointBean repairPoint) {
        this.repairPoint = repairPoint;
    }

    public double getRepairLength() {
        return repairLength;
    }

    public void setRepairLength(double repairLength) {
        this.repairLength = repairLength;
    }

    public List<Double> getResLength() {
        return resLength;
    }

    public void setResLength(List<Double> resLength) {
        this.resLength = resLength;
    }

    public List<ResPointListBean> getResPointList() {
        return resPointList;
    }

    public void setResPointList(List<ResPointListBean> resPointList) {
        this.resPointList = resPointList;
    }

    /**
     * Describes the single repair point. X and Y are boxed Double and may be null, so unboxing
     * them into a double throws NullPointerException.
     */
    public static class RepairPointBean implements Serializable{

        private String resName;
        private Double X;
        private Double Y;
        private String resId;
        private String resNo;
        /**
         * String here but Integer in ResPointListBean, so comparing the two needs a conversion.
         */
        private String resTypeId;
        private String resLength;

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public Double getX() {
            return X;
        }

        public void setX(Double X) {
            this.X = X;
        }

        public Double getY() {
            return Y;
        }

        public void setY(Double Y) {
            this.Y = Y;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getResNo() {
            return resNo;
        }

        public void setResNo(String resNo) {
            this.resNo = resNo;
        }

        public String getResTypeId() {
            return resTypeId;
        }

        public void setResTypeId(String resTypeId) {
            this.resTypeId = resTypeId;
        }

        public String getResLength() {
            return resLength;
        }

        public void setResLength(String resLength) {
            this.resLength = resLength;
        }
    }

    /**
     * One element of resPointList. Each element holds its own resTypeId, X, Y and isMarked values.
     */
    public static class ResPointListBean implements Serializable{

        private String cblSectId;
        private Integer resTypeId;
        private String resNo;
        private Double X;
        private Double Y;
        private String resId;
        /**
         * Kept as a String, not a boolean; the setter stores whatever text it is given.
         */
        private String isMarked;

        public String getCblSectId() {
            return cblSectId;
        }

        public void setCblSectId(String cblSectId) {
            this.cblSectId = cblSectId;
        }

        public Integer getResTypeId() {
            return resTypeId;
        }

        public void setResTypeId(Integer resTypeId) {
            this.resTypeId = resTypeId;
        }

        public String getResNo() {
            return resNo;
        }

        public void setResNo(String resNo) {
            this.resNo = resNo;
        }

        public Double getX() {
            return X;
        }

        public void setX(Double X) {
            this.X = X;
        }

        public Double getY() {
            return Y;
        }

        public void setY(Double Y) {
            this.Y = Y;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getIsMarked() {
            return isMarked;
        }

        public void setIsMarked(String isMarked) {
            this.isMarked = isMarked;
        }

    }
}
