package org.dorretro.ym.common.netwrok;

import java.io.Serializable;

/**
 * The recruitment server's envelope: responseCode "0" means success, msg says why not, data is
 * the payload.
 */
public class BaseResponse<T> implements Serializable {

    public String responseCode;
    public String msg;
    public T data;
}
