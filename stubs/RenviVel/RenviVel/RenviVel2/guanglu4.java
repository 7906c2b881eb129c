// Stand-in for the RenviVel printer SDK: the label of Type 11 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class guanglu4 extends Label {
    public String Code = "";
    public String CodeName = "";
    public String Name = "";
}
