/*
 * Callback that receives a result object and the sending dialog's tag.
 */
package com.norravia.takeataxicustomer.ui.dialogfragment;

public interface DialogSelectBack {
    void sureBack(Object object, String tag);

    void canleBack(Object object, String tag);
}
