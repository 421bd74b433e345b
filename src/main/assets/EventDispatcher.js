// Stand-in for the spotx event dispatcher: player events from the app are accepted and dropped,
// since no ad ever plays.
function dispatchEventForType(type) {
}
