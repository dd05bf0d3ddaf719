# Shared by the stand-ins for sparkcl and sparkdb; it is not part of Spark.
# find_db NAME prints the path of NAME.fsd in the first directory that holds it, searched as the
# nodes' SparkDatabaseList searches: $SPARK_CRESSET_DB (joined by ":"), $SPARK_DB,
# $CRESSET_HOME/Spark/databases, ~/spark_db.
find_db() {
    old_ifs=$IFS
    IFS=:
    for dir in ${SPARK_CRESSET_DB:-} ${SPARK_DB:-} ${CRESSET_HOME:+$CRESSET_HOME/Spark/databases} $HOME/spark_db; do
        if [ -f "$dir/$1.fsd" ]; then
            IFS=$old_ifs
            echo "$dir/$1.fsd"
            return 0
        fi
    done
    IFS=$old_ifs
    echo "$(basename "$0"): no database $1" >&2
    return 1
}
