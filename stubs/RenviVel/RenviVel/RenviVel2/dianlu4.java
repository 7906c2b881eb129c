// Stand-in for the RenviVel printer SDK: the label of Type 14 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class dianlu4 extends Label {
    public String Code = "";
    public String text1 = "";
    public String text2 = "";
    public String text3 = "";
}
