// Stand-in for the wewin printer SDK: what every element of a label has, its kind, place (mm from
// the label's top left) and turn.
package cn.com.ixvodor.extapi.model;

import cn.com.ixvodor.extapi.universal.WwCommon;

public class Block implements Cloneable {
    public WwCommon.BlockType type;
    public float x;
    public float y;
    public WwCommon.Oritention oritention = WwCommon.Oritention.Oritention0;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
