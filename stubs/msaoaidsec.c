/*
 * Stand-in for libmsaoaidsec.so, the native part of the MSA OAID SDK, which no package registry
 * serves. SdkApplication.onCreate loads it with System.loadLibrary("msaoaidsec"); the Java
 * stand-in in stubs/java/com/bun/miitmdid does the rest, so this library holds nothing.
 */
