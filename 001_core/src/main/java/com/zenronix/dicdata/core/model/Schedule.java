/*
 * Tracks a position in an ordered array of state names, defaulting to Prepare, Executing, Finish,
 * and moves it one step at a time or to either end; each move returns the new state name.
 */
package com.zenronix.dicdata.core.model;

import java.io.Serializable;

/**
 * Description:进度条
 */
public class Schedule implements Serializable {

    private static final long serialVersionUID = -5232163897677401497L;
    
    private String[] states = {"Prepare", "Executing", "Finish"};
    
    private String currentState;
    
    private int currentStateIndex = 0;
    
    private double currentSchedule = 0.0;

    /**
     * Description:无参默认构造器
     */
    public Schedule() {
	this(null);
    }

    /**
     * Description:有参构造器
     *
     * @param states
     */
    public Schedule(String[] states) {
	// A null array keeps the default states; any array given must hold at least one name, or
	// reading element zero fails.
	if(null != states){
	    this.states = states;
	}
	this.currentStateIndex = 0;
	this.currentState = this.states[this.currentStateIndex];
    }
    

    /**
     * 获取当前状态
     * @return
     */
    public String getCurrentState() {
        return currentState;
    }
    
    /**
     * 状态转移
     * @return
     */
    public String nextState(){
	// Stays on the last state rather than wrapping: with the default array, calling this from
	// Finish returns Finish again.
	if(this.states.length-1 > this.currentStateIndex){
	    this.currentState = this.states[++ this.currentStateIndex];
	}
	return getCurrentState();
    }
    
    /**
     * 状态转移
     * @return
     */
    public String prevState(){
    	if(0 < this.currentStateIndex){
    	    this.currentState = this.states[-- this.currentStateIndex];
    	}	
	return getCurrentState();
    }
    
    /**
     * 状态转移
     * @return
     */
    public String firstState(){
    	this.currentStateIndex = 0;
    	this.currentState = this.states[this.currentStateIndex];
	return getCurrentState();
    }
    
    /**
     * 状态转移
     * @return
     */
    public String endState(){
    	this.currentStateIndex = this.states.length - 1;
    	this.currentState = this.states[this.currentStateIndex];
	return getCurrentState();
    }

    /**
     * 获取当前进度
     * @return
     */
    public String getCurrentSchedule() {
        // Formats the stored double with a percent sign, so the initial value reads as 0.0%.
        return currentSchedule + "%";
    }

    public static void main(String[] args) {
    }

}
