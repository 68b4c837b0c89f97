/*
 * Mutable bean for a correction reason; Lombok generates getters and setters, with isX getters for
 * the boolean flags.
 */
package pl.peltero.business.document.commit.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Przyczyna korekty dokumentu (tabela DOCUMENT_CORRECTION_REASON).
 */
@Getter @Setter
public class DocumentCorrectionReason {
	private Long id;
	private String guid;
	private String displayName;
	private boolean active;
	private boolean defaultReason;
	private boolean documentCorrectionAvailable;
}
