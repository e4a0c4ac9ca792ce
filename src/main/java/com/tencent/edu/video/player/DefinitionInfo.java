/*
 * Pairs a definition value with a display name. The constructor takes the definition first, and
 * only the definition can be changed afterwards.
 */
package com.tencent.edu.video.player;

public class DefinitionInfo {

    private String name;
    private String definition;

    public DefinitionInfo(){
    }

    public DefinitionInfo(String definition, String name) {
        this.definition = definition;
        this.name = name;
    }

    public String getDefinition() {
        return definition;
    }

    public String getName() {
        return name;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
