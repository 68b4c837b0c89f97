/*
 * Checks access either by property name or by document commit rights, and looks up a property's
 * rights id.
 */
package pl.peltero.common;

import pl.peltero.business.document.commit.DocumentCommitAccessRights;

public interface IAccessRights {
	boolean isAccessGranted(String propertyName);
	boolean isAccessGranted(DocumentCommitAccessRights accessRights);
	Integer getAccessRightsId(String propertyName);
}
