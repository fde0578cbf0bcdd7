package com.fentalin.lifestyle;

/**
 * Thrown by EditTypedNameAbstract.saveTypedName when a field can't be taken as it is; the editor
 * has already told the user.
 */
public class InvalidDataException extends Exception
{
}
