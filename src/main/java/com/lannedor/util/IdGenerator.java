/*
 * Hands out ids from one shared atomic counter. The first call returns 1, and each later call
 * returns one more, even across threads.
 */
package com.lannedor.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator
{
    private AtomicInteger counter;
    private static IdGenerator instance = new IdGenerator();


    public static IdGenerator getInstance() 
    {
        return instance;
    }
    
    
    private IdGenerator() 
    { 
        counter = new AtomicInteger(0); 
    } 

    
    public int nextId() 
    { 
        return counter.incrementAndGet(); 
    } 
}
