/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package com.renlenex.onebyone.data.exception;

public class CreateDatabaseException extends Exception {

    private static final long serialVersionUID = -3308585777770798488L;

    public CreateDatabaseException() {
        super();
    }
    
    public CreateDatabaseException(String msg) {
        super(msg);
    }
}
