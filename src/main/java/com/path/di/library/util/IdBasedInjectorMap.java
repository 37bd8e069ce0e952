/*
 * Indexes dependency-injection agents by integer id. registerAgents numbers the classes by their
 * array position through a ClassToIntMap, then files each agent under every primary and secondary
 * id it reports. Callers turn a class into its id with getInjectionId and fetch agents by that id.
 * The no-argument constructor leaves the arrays null, so registerAgents must run first.
 */
package com.path.di.library.util;

import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;

public class IdBasedInjectorMap {
    private Class[] classes;
    private IdBasedDIAgent[] primaryAgents;
    private IdBasedDIAgent[] secondaryAgents;
    private ClassToIntMap classToIndexMap;
    private int count;

    /**
     * Fields stay null until registerAgents is called.
     */
    public IdBasedInjectorMap() {
    	
    }
    
    public IdBasedInjectorMap(Class[] classes, IdBasedDIAgent[] agents, int count) {
        this.registerAgents(classes, agents, count);
    }

    /**
     * Agent ids index arrays sized by classes.length, so each id must be below that length.
     */
    public IdBasedInjectorMap registerAgents(Class[] classes, IdBasedDIAgent[] agents, int count) {
    	this.classes = classes;
        this.count = count;          
        this.classToIndexMap = new ClassToIntMap(classes.length);
        this.primaryAgents = new IdBasedDIAgent[classes.length];
        this.secondaryAgents = new IdBasedDIAgent[classes.length];
        int index = 0;
        for (Class type : classes) {
            this.classToIndexMap.put(type, index++);
        }
        for (IdBasedDIAgent agent : agents) {
            this.addAgent(agent);
        }
        return this;
    }

    /**
     * An agent that lists an id already filed replaces the earlier agent in that slot.
     */
    public void addAgent(IdBasedDIAgent agent) {
        for (int id : agent.getPrimaryIds()) {
            this.primaryAgents[id] = agent;
        }
        for (int id : agent.getSecondaryIds()) {
        	this.secondaryAgents[id] = agent;
        }
    }

    public int getInjectionId(Class type) {
        return this.classToIndexMap.get(type);
    }

    public IdBasedDIAgent getProvider(int id) {
    	return this.primaryAgents[id];
    }

    public IdBasedDIAgent getInjector(int id) {
    	return this.primaryAgents[id];
    }

    public IdBasedDIAgent getSecondaryAgent(int id) {
    	return this.secondaryAgents[id];
    }
    
    /**
     * An agent filed under several ids gets init once for each id.
     */
    public void initAgents(DIMaster master, IdBasedInjectorMap injectorMap) {
    	for (IdBasedDIAgent agent : primaryAgents) {
    		if(agent != null) {
    			agent.init(master, injectorMap);
    		}
    	}
    	for (IdBasedDIAgent agent : secondaryAgents) {
    		if(agent != null) {
    			agent.init(master, injectorMap);
    		}
    	}
    }
}
