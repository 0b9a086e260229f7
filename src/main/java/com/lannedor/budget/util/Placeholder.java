/*
 * Declares an empty package-private class without fields or methods.
 */
package com.lannedor.budget.util;

class Placeholder {

}
