/*
 * A checked exception that carries only a message string.
 */
package in.lansavik.android.base.multimedia.exception;

public class MultimediaException extends Exception {

    public MultimediaException(String str){
        super(str);
    }
}
