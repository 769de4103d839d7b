/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ixranor.ui.receiver;

public class MyService {
}
