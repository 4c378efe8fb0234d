/* Stand-in for the Vuforia and SyncNowJNI native libraries: empty, so that LanreLin's static block
 * can load them. The Java classes of those SDKs are stand-ins too (stubs/java). */
