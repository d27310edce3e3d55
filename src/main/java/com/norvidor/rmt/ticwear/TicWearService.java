/*
 * Declares an empty class with no fields or methods.
 */
package com.norvidor.rmt.ticwear;

public class TicWearService
{
}
