package pl.peltero.transfer.imports.writers.common;

import java.sql.SQLException;
import java.util.List;

import pl.peltero.transfer.imports.entities.Hierarchy_level;

public interface IGroupPath extends AutoCloseable {
	/**
	 * Order in which getAllSubPaths returns the subpaths of a path.
	 */
	enum Direction {
		ASCENDING,
		DESCENDING
	}

	/* Create path with all subpaths */
	boolean create(String path, List<Hierarchy_level> lhl) throws SQLException;

	/*
	 * Returns all subpaths of passed path in given direction.
	 */
	List<String> getAllSubPaths(String path, Direction direction) throws SQLException;
}
