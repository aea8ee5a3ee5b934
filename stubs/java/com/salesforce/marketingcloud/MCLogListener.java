// Stand-in for the Salesforce Marketing Cloud SDK's MCLogListener (SDK not reachable): receives the
// SDK's log lines, with android.util.Log levels.
package com.salesforce.marketingcloud;

public interface MCLogListener {

    int VERBOSE = 2;
    int DEBUG = 3;
    int INFO = 4;
    int WARN = 5;
    int ERROR = 6;

    void out(int level, String tag, String message, Throwable throwable);
}
