// Stand-in for the RenviVel printer SDK: the label of a Row with 6 fields (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class QD03F400 extends Label {
    public String Code = "";
    public String CodeName = "";
    public String Name = "";
    public String LocalPort = "";
    public String AcrossPort = "";
    public String WorkNumber = "";
}
