package com.lannedor.budget.activities;

// Marks the credit entry in the flow source list.
public class CandoAccountTag {
}
