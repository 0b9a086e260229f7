/*
 * Accepts files whose name contains "-tmb.xls" anywhere, so ".xlsx" names pass too.
 */
package com.lannedor.budget.util;

import java.io.File;
import java.io.FileFilter;

final class TmbFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {

        return file.getName().contains("-tmb.xls");
    }

}
