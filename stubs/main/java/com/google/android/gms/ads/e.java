// Stand-in for Google Mobile Ads' AdRequest: a request and the test devices it was built with.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class e {
    final List<String> testDevices;

    private e(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        public a_2 b(String testDeviceId) {
            testDevices.add(testDeviceId);
            return this;
        }

        public e a() {
            return new e(new ArrayList<>(testDevices));
        }
    }
}
