// Part of the stand-in server: an error answer, sent with the code as both HTTP status and envelope code.
package stubserver;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
