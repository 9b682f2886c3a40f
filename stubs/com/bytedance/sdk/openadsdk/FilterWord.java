// Stand-in for the Pangle ad SDK's dislike reason; stand-in ads offer none.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private String name;

    public String getName() {
        return name;
    }
}
