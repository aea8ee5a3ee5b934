// Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager (SDK not reachable): holds
// the contact key set through an Editor; nothing is sent to Marketing Cloud.
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {

    private volatile String contactKey;

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private String pendingContactKey;

        public Editor setContactKey(String contactKey) {
            this.pendingContactKey = contactKey;
            return this;
        }

        public boolean commit() {
            if (pendingContactKey != null) {
                contactKey = pendingContactKey;
            }
            return true;
        }
    }
}
