// Stand-in for the RenviVel printer SDK: the label of Type 8 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class zhuangji extends Label {
    public String text1 = "";
    public String text2 = "";
    public String text3 = "";
}
