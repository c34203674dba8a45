package ait.encrypt;

public class TextEncrypt {
	
	// khoa ma hoa
	public static char[] name = new char[]{'S', 'E', 'C', 'R', 'E', 'T'};

}
