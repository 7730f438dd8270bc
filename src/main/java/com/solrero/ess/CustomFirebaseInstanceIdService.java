/*
 * Declares an empty class that has no fields, methods or behavior of its own.
 */
package com.solrero.ess;

public class CustomFirebaseInstanceIdService {}
