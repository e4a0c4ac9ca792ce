package com.tencent.qmethod.pandoraex.api;

/**
 * The strategy an API follows in a scene (foreground or background).
 */
public class Rule {

    public String scene;
    public String strategy;

    public Rule(String scene, String strategy) {
        this.scene = scene;
        this.strategy = strategy;
    }
}
