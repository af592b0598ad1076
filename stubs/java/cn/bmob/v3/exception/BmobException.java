// Stand-in for the Bmob backend SDK: the error a query ends in.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    /**
     * Carries only a message; the SDK's exception also has an error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
