/*
 * Empty Activity subclass that MainActivity extends; it adds no behavior.
 */
package com.example.FenBeiYi317;

import android.app.Activity;

public class PublicClass2 extends Activity{
}
