/*
 * Fieldless marker class: an instance carries only its type.
 */
package com.bravatro.dragon.bean.event;

public class FreeDragonEvent {

}
