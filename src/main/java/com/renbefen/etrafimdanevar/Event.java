/*
 * Event record filled by read from a binary stream. It is serializable so it can travel between
 * screens in intent extras. The order of reads must match the stream's layout exactly.
 */
package com.renbefen.etrafimdanevar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;

public class Event implements Serializable {
	public int id;
	public String address;
	public String description;
	public String title; 
	public String time; 
	public String ticket;
	public String date; 
	public int lat;
	public int lon;
	
	// Optional fields are each preceded by a flag telling whether they are present
	public void read(DataInputStream dis) throws IOException {
		id = dis.readInt();
		
		boolean available = dis.readBoolean();
		if (available)
			address = dis.readUTF();
		else
			address = null;
		
		available = dis.readBoolean();
		if (available)
			time = dis.readUTF();
		else
			time = null;
		
		available = dis.readBoolean();
		if (available)
			date = dis.readUTF();
		else
			date = null;
		
		available = dis.readBoolean();
		if (available)
			ticket = dis.readUTF();
		else
			ticket = null;
		
		// Title and description carry no presence flag and are always read.
		title = dis.readUTF();
		description = dis.readUTF();
		
		// The coordinates come last, read as two ints.
		lat = dis.readInt();
		lon = dis.readInt();
	}
}
