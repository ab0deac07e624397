// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves.
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
