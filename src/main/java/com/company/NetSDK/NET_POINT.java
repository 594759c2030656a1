/*
 * Integer x/y point whose toString prints both fields; for example, nx=3 and ny=4 give
 * NET_POINT{nx=3, ny=4}.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_POINT implements Serializable{
	private static final long serialVersionUID = 1L;
	public int                                      nx;                         // 左上角水平坐标值
    public int                                      ny;                         // 左上角垂直坐标值
    public NET_POINT()
    {
    }
    @Override
    public String toString() {
        return "NET_POINT{" +
                "nx=" + nx +
                ", ny=" + ny +
                '}';
    }
}
