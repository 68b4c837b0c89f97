package pl.peltero.transfer.webservices.entities;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import lombok.Getter;
import lombok.Setter;

/**
 * Wynik operacji web serwisu: status (ImportStatus), komunikat błędu, identyfikator operacji i
 * encji oraz ostrzeżenia. getWarningMessages zwraca żywą listę, do której dopisują wywołujący.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

    private String entityId;

    private String errorMessage;

    private String operationId;

    private Integer status;

    @Setter(lombok.AccessLevel.NONE)
    private List<String> warningMessages = new ArrayList<String>();

}
