// Stand-in for the RenviVel printer SDK: the label of a Row with 3 fields (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class QS03F150 extends Label {
    public String Code = "";
    public String CodeName = "";
    public String Name = "";
}
