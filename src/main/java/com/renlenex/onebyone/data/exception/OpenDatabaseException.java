/*
 * Checked exception carrying an optional detail message, with its own fixed serialVersionUID.
 */
package com.renlenex.onebyone.data.exception;

import java.io.Serializable;

public class OpenDatabaseException extends Exception implements Serializable {
 
    private static final long serialVersionUID = 5430786113561103656L;
    
    public OpenDatabaseException() {
        super();
    }
    
    public OpenDatabaseException(String msg) {
        super(msg);
    }
}
