/*
 * Wraps a platform InputContentInfo, passed in as Object, behind a private interface with one
 * implementation that forwards each getter and requestPermission. wrap returns null for null
 * input, and getInfoObject returns the original object.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat
{
    private final InputContentInfoApi delegate;
    
    private InputContentInfoCompat(final InputContentInfoApi delegate) {
        this.delegate = delegate;
    }
    
    /**
     * The cast happens in the InputContentInfoImpl constructor, so a non-null object of any other
     * type fails here with a ClassCastException.
     */
    public static InputContentInfoCompat wrap(final Object o) {
        if (o == null) {
            return null;
        }
        return new InputContentInfoCompat(new InputContentInfoImpl(o));
    }
    
    public Uri getContentUri() {
        return this.delegate.getContentUri();
    }
    
    public ClipDescription getDescription() {
        return this.delegate.getDescription();
    }
    
    public Uri getLinkUri() {
        return this.delegate.getLinkUri();
    }
    
    /**
     * Forwards to the platform object, which asks for temporary read access to the content URI.
     */
    public void requestPermission() {
        this.delegate.requestPermission();
    }
    
    public Object getInfoObject() {
        return this.delegate.getInfo();
    }
    
    private static final class InputContentInfoImpl implements InputContentInfoApi
    {
        final InputContentInfo info;
        
        InputContentInfoImpl(final Object o) {
            this.info = (InputContentInfo)o;
        }
        
        @Override
        public Uri getContentUri() {
            return this.info.getContentUri();
        }
        
        @Override
        public void requestPermission() {
            this.info.requestPermission();
        }
        
        @Override
        public Uri getLinkUri() {
            return this.info.getLinkUri();
        }
        
        @Override
        public Object getInfo() {
            return this.info;
        }
        
        @Override
        public ClipDescription getDescription() {
            return this.info.getDescription();
        }
    }
    
    /**
     * This indirection gives the wrapper one contract, implemented here only by
     * InputContentInfoImpl.
     */
    private interface InputContentInfoApi
    {
        Uri getContentUri();
        
        void requestPermission();
        
        Uri getLinkUri();
        
        Object getInfo();
        
        ClipDescription getDescription();
    }
}
