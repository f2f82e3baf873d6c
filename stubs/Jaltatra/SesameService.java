/*
 * Stands in for Jaltatra.SesameService of the generated web-service client of the CDS Sesame name
 * resolver: the port that SesameServiceLocator.getSesame() returns.
 */
package Jaltatra;

public interface SesameService extends Sesame {
}
