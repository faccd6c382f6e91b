/*
 * Serializable town record, so town lists can travel in intent extras.
 */
package com.renbefen.etrafimdanevar;

import java.io.Serializable;

public class Town implements Serializable {
	public String name;
	public int id;
}
