// Stand-in for the ad service's configuration (the ad service is not part of this project).
package com.ixlerel.dev739608.app941477;

/** Where an ad would be placed. */
public class AdConfig {
    public enum Placement {
        CONTENT
    }
}
