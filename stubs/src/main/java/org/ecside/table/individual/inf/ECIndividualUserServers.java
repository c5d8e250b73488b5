package org.ecside.table.individual.inf;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the ECSide table library's per-user column store (not on Maven Central): keeps the
 * columns a user chose to show for a table in that user's session.
 */
public class ECIndividualUserServers {

    private static final ECIndividualUserServers INSTANCE = new ECIndividualUserServers();

    public static ECIndividualUserServers getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the chosen columns of table ecname (shown at url) for this session; false when no
     * table is named.
     */
    public boolean saveColumns(HttpServletRequest request, String[] columns, String ecname, String url) {
        if (ecname == null || ecname.length() == 0)
            return false;
        request.getSession().setAttribute("EC_INDIVIDUAL_" + ecname,
                columns == null ? new java.util.ArrayList() : Arrays.asList(columns));
        return true;
    }
}
