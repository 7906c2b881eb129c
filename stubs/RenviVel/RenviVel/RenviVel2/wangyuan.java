// Stand-in for the RenviVel printer SDK: the label of Type 5 (RenviVel2.ParXML).
package RenviVel.RenviVel.RenviVel2;

public class wangyuan extends Label {
    public String Code = "";
    public String Name = "";
}
