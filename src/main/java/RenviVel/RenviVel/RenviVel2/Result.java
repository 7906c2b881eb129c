package RenviVel.RenviVel.RenviVel2;

/**
 * Results Class.
 * <p>
 * Encapsulates the success information and message who display.
 */
public class Result {

    /**
     * The result of the successful status.
     */
    public boolean Success = false;

    /**
     * Prompt message.
     */
    public String Message = "";

    /**
     * This constructor leaves Success false and Message empty, which are the field defaults.
     */
    public Result() {
    }

    public Result(boolean success, String message) {
        Success = success;
        Message = message;
    }

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message;
    }


    public void setMessage(String message) {
        Message = message;
    }
}
