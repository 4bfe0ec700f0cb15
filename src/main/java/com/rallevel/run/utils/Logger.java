/*
 * Both methods ignore their arguments, so logging calls have no effect.
 */
package com.rallevel.run.utils;

public class Logger {
    public static void log(String s){
    }

    public static void logWithTag(String tag,String s){
    }

}
