// Stand-in for the RenviVel printer SDK: the label of Type 12 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class guanglu3 extends Label {
    public String Code = "";
    public String CodeName = "";
    public String Name = "";
    public String LocalPort = "";
    public String AcrossPort = "";
    public String WorkNumber = "";
}
