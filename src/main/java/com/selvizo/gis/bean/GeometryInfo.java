package com.selvizo.gis.bean;

import com.esri.core.geometry.Envelope;

import java.util.List;

/**
 * What drawing a polygon gave: the graphic index of each ring and the envelope around them.
 */
public class GeometryInfo {

    private List<Integer> indexList;
    private Envelope envelope;

    public List<Integer> getIndexList() {
        return indexList;
    }

    public void setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public void setEnvelope(Envelope envelope) {
        this.envelope = envelope;
    }
}
