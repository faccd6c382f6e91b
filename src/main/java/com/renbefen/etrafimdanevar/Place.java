/*
 * A place record that is serializable so it can be passed between screens in bundles. read fills
 * it from a binary stream. categoryId and distance start at -1, and the detail screen treats a
 * distance of -1 as unknown.
 */
package com.renbefen.etrafimdanevar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

public class Place implements Serializable {
	public int id;
	public int categoryId=-1;
	public float distance=-1;
	public int lat;
	public int lon;
	public String name;
	public String address;
	public String tel;

/**
 * The stream must hold, in order: id, name, a flag then the address, a flag then tel, lat and lon.
 * A false flag leaves that field null, and the detail screens check tel for null.
 */
public void read(DataInputStream dis) throws IOException {
	
	id=dis.readInt();
	name=dis.readUTF();
	boolean addressAvailable=dis.readBoolean();
	if (addressAvailable) 
		address=dis.readUTF();
	else
		address=null;
	boolean telAvailable=dis.readBoolean();
	if (telAvailable) 
		tel=dis.readUTF();
	else
		tel=null;
	lat=dis.readInt();
	lon=dis.readInt();
	}
}
